package com.tencent.beacon.event.open;

/** Stand-in for the beacon analytics SDK's start configuration. The beacon can't be reached here. */
public class BeaconConfig {
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setModel(String model) {
            return this;
        }

        public Builder setNeedInitQimei(boolean needInitQimei) {
            return this;
        }

        public BeaconConfig build() {
            return new BeaconConfig();
        }
    }
}
