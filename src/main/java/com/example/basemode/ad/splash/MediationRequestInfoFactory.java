/*
 * Builds the ad SDK's mediation request info for one of three ad networks from values gathered in
 * a Builder. getMediationRequestInfo first runs checkBuilder, which throws
 * MediationRequestInfoException on missing input. It then picks the request-info class by the
 * integer type and stamps the builder's sourceId onto the result. An unknown type passes
 * validation as long as the builder and sourceId are present, and yields null.
 */
package com.example.basemode.ad.splash;

import android.text.TextUtils;

import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.network.gdt.GDTATRequestInfo;
import com.anythink.network.ks.KSATRequestInfo;
import com.anythink.network.toutiao.TTATRequestInfo;
import com.example.basemode.ad.exceptions.MediationRequestInfoException;

public class MediationRequestInfoFactory {

    /**
     * Values for the type argument: 0 selects TTATRequestInfo, 1 selects GDTATRequestInfo and 2
     * selects KSATRequestInfo.
     */
    public static final int MEDIATION_REQUEST_INFO_CJ = 0;
    public static final int MEDIATION_REQUEST_INFO_GT = 1;
    public static final int MEDIATION_REQUEST_INFO_KS = 2;

    /**
     * Plain holder whose setters return the builder for chaining. Nothing is checked until
     * getMediationRequestInfo runs.
     */
    public static class Builder {

        private String appId;
        private String placementId;
        private boolean isTemplate;
        private String sourceId;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        /**
         * Read only for type 0, where it is passed to TTATRequestInfo. The other two types ignore
         * it.
         */
        public Builder setIsTemplate(boolean isTemplate) {
            this.isTemplate = isTemplate;
            return this;
        }

        public Builder setSourceId(String sourceId) {
            this.sourceId = sourceId;
            return this;
        }
    }

    public static ATMediationRequestInfo getMediationRequestInfo(int type, Builder builder) throws MediationRequestInfoException {
        checkBuilder(type, builder);

        ATMediationRequestInfo info = null;

        switch (type) {
            case MEDIATION_REQUEST_INFO_CJ:
                //穿山甲参数
                info = new TTATRequestInfo(builder.appId, builder.placementId, builder.isTemplate);

                break;

            case MEDIATION_REQUEST_INFO_GT:
                //广点通
                info = new GDTATRequestInfo(builder.appId, builder.placementId);

                break;

            case MEDIATION_REQUEST_INFO_KS:
                //快手
                info = new KSATRequestInfo(builder.appId, builder.placementId);

                break;

            default:
                break;
        }

        // Null here means the type matched no case, so the caller gets null rather than an
        // exception. For example, type 3 with sourceId set returns null.
        if (info != null) {
            info.setAdSourceId(builder.sourceId);
        }

        return info;
    }

    /**
     * Checks run in a fixed order (builder, then sourceId, then appId, then placementId), so the
     * exception names the first missing value. For each of the three known types, both appId and
     * placementId must be non-empty.
     */
    private static void checkBuilder(int type, Builder builder) throws MediationRequestInfoException {

        if (builder == null) {

            throw new MediationRequestInfoException("builder must not null!");
        }

        if (TextUtils.isEmpty(builder.sourceId)) {

            throw new MediationRequestInfoException("TopOn sourceId must not empty!");
        }

        switch (type) {
            case MEDIATION_REQUEST_INFO_CJ:

                if (TextUtils.isEmpty(builder.appId)) {

                    throw new MediationRequestInfoException("cj appId must not empty!");
                }

                if (TextUtils.isEmpty(builder.placementId)) {

                    throw new MediationRequestInfoException("cj placementId must not empty!");
                }

                break;

            case MEDIATION_REQUEST_INFO_GT:

                if (TextUtils.isEmpty(builder.appId)) {

                    throw new MediationRequestInfoException("gt appId must not empty!");
                }

                if (TextUtils.isEmpty(builder.placementId)) {

                    throw new MediationRequestInfoException("gt placementId must not empty!");
                }

                break;

            case MEDIATION_REQUEST_INFO_KS:

                if (TextUtils.isEmpty(builder.appId)) {

                    throw new MediationRequestInfoException("ks appId must not empty!");
                }

                if (TextUtils.isEmpty(builder.placementId)) {

                    throw new MediationRequestInfoException("ks placementId must not empty!");
                }

                break;

            default:
                break;
        }
    }
}
