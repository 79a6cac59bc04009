/* Stand-in for Baidu Map's com.baidu.mapapi.map.MyLocationData (the Baidu SDK is not served here): where the my-location dot is drawn. */
package com.baidu.mapapi.map;

public final class MyLocationData {
    final double latitude;
    final double longitude;
    final float accuracy;
    final float direction;

    private MyLocationData(Builder builder) {
        latitude = builder.latitude;
        longitude = builder.longitude;
        accuracy = builder.accuracy;
        direction = builder.direction;
    }

    public static final class Builder {
        private double latitude;
        private double longitude;
        private float accuracy;
        private float direction;

        public Builder latitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder accuracy(float accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public Builder direction(float direction) {
            this.direction = direction;
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData(this);
        }
    }
}
