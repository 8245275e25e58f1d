// Stand-in for Pangle's (TT) AdSlot: the request for one ad placement, built by its Builder.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    String codeId;
    int adCount;
    int imageWidth;
    int imageHeight;

    AdSlot() {
    }

    public static class Builder {

        private final AdSlot slot = new AdSlot();

        public Builder() {
        }

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imageWidth = width;
            slot.imageHeight = height;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
