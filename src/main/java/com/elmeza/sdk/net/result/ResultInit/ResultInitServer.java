/*
 * Holds the server block of the init result, product_id, run_env, timestamp and version, all as
 * strings.
 */
package com.elmeza.sdk.net.result.ResultInit;

public class ResultInitServer {
    private String product_id;
    private String run_env;
    /**
     * timestamp and version are text, and nothing here parses them. Comparing versions by string
     * order puts "10" before "9", so callers must parse the values to compare them numerically.
     */
    private String timestamp;
    private String version;

    public String getProduct_id() {
        return product_id;
    }

    public String getRun_env() {
        return run_env;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getVersion() {
        return version;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setRun_env(String run_env) {
        this.run_env = run_env;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
