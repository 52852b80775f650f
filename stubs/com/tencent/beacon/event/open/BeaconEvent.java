/*
 * Holds the code and parameters exactly as built; the stub BeaconReport logs both fields.
 */
package com.tencent.beacon.event.open;

import java.util.Map;

/** Stand-in for the beacon analytics SDK's event: a code and its parameters. */
public class BeaconEvent {
    final String code;
    final Map<String, String> params;

    private BeaconEvent(String code, Map<String, String> params) {
        this.code = code;
        this.params = params;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private String code;
        private Map<String, String> params;

        public Builder withCode(String code) {
            this.code = code;
            return this;
        }

        public Builder withParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public BeaconEvent build() {
            return new BeaconEvent(code, params);
        }
    }
}
