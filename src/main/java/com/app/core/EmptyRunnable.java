/*
 * Runnable whose run does nothing unless a subclass overrides it.
 */
package com.app.core;

abstract class EmptyRunnable implements Runnable
{
    @Override public void run()
    {
        ;
    }
}
