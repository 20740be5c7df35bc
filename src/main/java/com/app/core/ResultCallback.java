package com.app.core;

/**
 * Result callback of the pay dialog's HomePresenter. Declares no members.
 */
public interface ResultCallback
{}
