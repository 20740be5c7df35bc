// Stand-in for the Adjust SDK's LogLevel (com.adjust.sdk:adjust-android, v4 API). Only the level used.
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE
}
