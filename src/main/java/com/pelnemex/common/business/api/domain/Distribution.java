/*
 * Works out whether the app is distributed in mainland China or overseas and keeps the answer in
 * distributionType for isMainland and isOverseas. loadDistributionInfo must run first. It reuses a
 * cached value if there is one. Otherwise it tries the channel prefix, the device's mobile country
 * code, a value read by WalleChannelReader and finally the manifest meta-data, then caches the
 * result.
 */
package com.pelnemex.common.business.api.domain;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.pelnemex.common.business.cache.CommonCache;
import com.pelnemex.common.function.DeviceInfoUtil;

import java.util.Locale;

import unnamed.WalleChannelReader;

/**
 * 是否是国内区域
 */
public class Distribution {

    public enum DistributionType {
        MAINLAND(1),
        OVERSEAS(2);

        private final int value;

        DistributionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Null until loadDistributionInfo runs, so isMainland and isOverseas both return false before
     * then.
     */
    private DistributionType distributionType;

    /**
     * Codes 2 and 3 both mean overseas, and 4 follows the default locale's country. Any other
     * number, such as 0, yields null so the caller moves on to its next source.
     */
    private DistributionType convert2DistributionType(int value) {
        DistributionType type = null;
        switch (value) {
            case 1:
                type = DistributionType.MAINLAND;
                break;
            case 2:
            case 3:
                type = DistributionType.OVERSEAS;
                break;
            case 4:
                type = fromLocaleCountry();
                break;
        }
        return type;
    }

    /**
     * 检测是否是谷歌的渠道
     *
     * @param context
     * @return
     */
    private boolean isGooglePlayChannel(Context context) {
        String channel = DeviceInfoUtil.getAppChannel(context);
        return channel != null && channel.startsWith("chn-google");
    }

    private DistributionType fromLocalMcc(Context context) {
        DistributionType type = null;
        // mcc is 0 when the configuration carries no country code, for example with no SIM, so
        // that case returns null rather than guessing.
        int mcc = context.getResources().getConfiguration().mcc;
        // 中国MCC是460
        if (mcc > 0) {
            type = mcc == 460 ? DistributionType.MAINLAND : DistributionType.OVERSEAS;
        }
        return type;
    }

    private DistributionType fromLocaleCountry() {
        return "cn".equalsIgnoreCase(Locale.getDefault().getCountry()) ? DistributionType.MAINLAND : DistributionType.OVERSEAS;
    }

    private DistributionType fromMetaData(Context context) {
        DistributionType type = null;
        try {
            String packageName = context.getPackageName();
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // A missing meta-data bundle or a failed package lookup throws and is caught. A
            // missing key reads as 0 and converts to null. Either way type ends up null and falls
            // back to mainland, so this method never returns null.
            int value = info.metaData.getInt("distribution_type");
            type = convert2DistributionType(value);
        } catch (Exception e) {
        }
        if (type == null) {
            type = DistributionType.MAINLAND;
        }
        return type;
    }

    private DistributionType fromWalle(Context context) {
        DistributionType type = null;
        try {
            // A missing value returns null, and a non-numeric one throws from parseInt and is
            // swallowed, also giving null.
            String value = WalleChannelReader.readValue(context, "DISTRIBUTION_TYPE");
            if (value != null) {
                int intValue = Integer.parseInt(value);
                type = convert2DistributionType(intValue);
            }
        } catch (Exception e) {
        }
        return type;
    }

    public DistributionType getDistributionType() {
        return distributionType;
    }

    /**
     * 是否是中国大陆区域
     *
     * @return true：是
     */
    public boolean isMainland() {
        return distributionType == DistributionType.MAINLAND;
    }

    /**
     * 是否是国外区域
     *
     * @return true：是
     */
    public boolean isOverseas() {
        return distributionType == DistributionType.OVERSEAS;
    }

    /**
     * 加载区域相关信息
     *
     * @param context:
     */
    public void loadDistributionInfo(Context context) {
        DistributionType type = CommonCache.getDistributionType(context);
        if (type != null) {
            this.distributionType = type;
            return;
        }

        // Each later source runs only when the earlier ones gave null. Because fromMetaData always
        // yields a region, the value cached below is never null.
        if (isGooglePlayChannel(context)) {
            distributionType = DistributionType.OVERSEAS;
        } else {
            distributionType = fromLocalMcc(context);
            if (distributionType == null) {
                distributionType = fromWalle(context);

                if (distributionType == null) {
                    distributionType = fromMetaData(context);
                }
            }
        }

        CommonCache.saveDistributionType(context, distributionType);
    }
}
