/*
 * Resolves the device identifier kept in Constants. The Google advertising id, fetched on the
 * network executor, is preferred. An OAID from the MdidSdkHelper callback is used only while no
 * advertising id is set. checkDeviceId falls back to a random id persisted in SPUtils and marks it
 * with OAID_IS_RANDOM_CREATE, so a real id that arrives later can replace it. Each path that sets
 * an id calls AwInSDKNotifier.notifyDeviceId, and createRandomCustomId keeps a separate persisted
 * random id in Constants.CUSTOM_ID.
 */
package com.zalnovio.sdk.ui.present;

import android.app.Activity;
import android.util.Log;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.AwInSDKNotifier;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.util.AdvertisingIdUtil;
import com.zalnovio.sdk.util.AppExecutors;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

public class DeviceCodePresent {


    public static void initADId() {
        AppExecutors.getInstance().networkIO().execute(() -> {
            String ADId = AdvertisingIdUtil.getGoogleAdId(AwInSDK.mApplication);
            Log.d(LogTool.TAG_PUBLIC,"获取ADId1:"+ADId);
            // Empty ids and ids starting with either zero prefix are ignored: the current value
            // stays and no notification is sent.
            if (!Kits.Empty.check(ADId) && !ADId.startsWith("00000000") && !ADId.startsWith("0000-")) {
                // An advertising id that is already stored is kept; listeners are notified again
                // but the new value is discarded.
                if (!Kits.Empty.check(Constants.ADID)) {
                    AwInSDKNotifier.notifyDeviceId();
                    return;
                }
                Log.d(LogTool.TAG_PUBLIC,"获取ADId2:"+ADId);
                Constants.ADID = ADId;
                // OAID mirrors the advertising id and the random flag is cleared, so a later
                // checkDeviceId call leaves it alone.
                Constants.OAID = Constants.ADID;
                Constants.OAID_IS_RANDOM_CREATE = false;
                AwInSDKNotifier.notifyDeviceId();
            }
        });
    }


    /**
     * OAID
     */
    public static void initOAId(Activity context) { //获取OAID
        try {
            MdidSdkHelper.InitSdk(context, true, (boolean isSupport, IdSupplier idSupplier) -> {
                    if (idSupplier == null) {
                        LogTool.e("idSupplier is null");
                        return;
                    }
                    if (idSupplier.isSupported()) {
                        String oaid = idSupplier.getOAID();
                        if (!Kits.Empty.check(oaid) && !oaid.startsWith("00000000") && !oaid.startsWith("0000-")) {
                            // The guard checks ADID, not OAID, so the advertising id ends up in
                            // OAID whichever callback arrives first, while an OAID can still
                            // replace an earlier random fallback.
                            if (!Kits.Empty.check(Constants.ADID)) {
                                AwInSDKNotifier.notifyDeviceId();
                                return;
                            }
                            // The odid- prefix tells values from the OAID supplier apart from
                            // advertising ids.
                            Constants.OAID = "odid-" + oaid;
                            Constants.OAID_IS_RANDOM_CREATE = false;
                            Log.d(LogTool.TAG_PUBLIC, "获取OAId:" + oaid);
                            AwInSDKNotifier.notifyDeviceId();
                        }
                    }
            });
        } catch (Exception e) {
            LogTool.e(e);
        }
    }

    public static void createRandomCustomId() {

        final String randomCustomId = SPUtils.getRandomCustomId();

        LogTool.e("随机生成CustomId-" + randomCustomId);
        String newID;
        if (Kits.Empty.check(randomCustomId)) {
            // UUID.toString gives 36 characters, so this branch always applies. substring(8) drops
            // the first eight hex digits and keeps the hyphen, giving a value like
            // customer_id-xxxx-xxxx-xxxx-xxxxxxxxxxxx.
            newID = UUID.randomUUID().toString();
            if (newID.length() > 8) {
                newID = "customer_id" + newID.substring(8);
            }
        } else {
            newID = randomCustomId;
        }
        // The id is written back even when it was read from storage, so later runs reuse the same
        // value.
        SPUtils.setRandomCustomId(newID);
        Constants.CUSTOM_ID = newID;


        LogTool.e("随机生成CustomId" + newID);

    }
    public static synchronized void checkDeviceId() {

        // Returns only when a non-random OAID is present. A random OAID is reloaded from SPUtils
        // and listeners are notified again.
        if (!Kits.Empty.check(Constants.OAID) && !Constants.OAID_IS_RANDOM_CREATE)
            return;
        Constants.OAID_IS_RANDOM_CREATE = true;

        String randomId = SPUtils.getRandomId();

        String newID;
        if (Kits.Empty.check(randomId)) {
            newID = UUID.randomUUID().toString();
            if (newID.length() > 8) {
                // Same trimming as createRandomCustomId, but with the awsdksdk prefix.
                newID = "awsdksdk" + newID.substring(8);
            }
        } else {
            newID = randomId;
        }
        SPUtils.setRandomId(newID);
        Constants.OAID = newID;
        AwInSDKNotifier.notifyDeviceId();

        LogTool.e("设备码为空：随机生成：" + newID);
    }
}
