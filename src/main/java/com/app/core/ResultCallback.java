package com.app.core;

/**
 * Result callback of the pay dialog's PayDialogPresenterImpl. Declares no members.
 */
public interface ResultCallback
{}
