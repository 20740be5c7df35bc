package com.app.core;

public interface Marker2
{}
