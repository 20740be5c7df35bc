/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.elmeza.sdk.net.req.ReqNotifyServer;

public class ReqNotifyServerExtend {
}
