package com.tb.tech.testbest.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class PremissionHelper {
    public static final int REQUEST_CODE_SOME_FEATURES_PERMISSIONS = 111;

    /**
     * check request premission generator
     * @param context
     * @param requestPermissions request premission
     * @return request result. size of 0 will return if premissions is granted.
     */
    public static List<String> checkRequestPremissions(Context context, List<String> requestPermissions) {
        // Sized for the case where nothing is granted.
        List<String> permissions = new ArrayList<>(requestPermissions.size());
        int hasPermission;
        // Below API 23 the list is always empty. Otherwise it keeps input order and any
        // duplicates.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String premission : requestPermissions) {
                hasPermission = context.checkSelfPermission(premission);
                if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(premission);
                }
            }
        }

        return permissions;
    }
}
