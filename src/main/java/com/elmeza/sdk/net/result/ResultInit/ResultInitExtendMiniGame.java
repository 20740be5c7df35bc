package com.elmeza.sdk.net.result.ResultInit;

/**
 * The mini game block of the init extend section. Nothing in the SDK reads it yet.
 */
public class ResultInitExtendMiniGame {
}
