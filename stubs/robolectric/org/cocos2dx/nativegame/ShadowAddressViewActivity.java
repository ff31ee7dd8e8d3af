package org.cocos2dx.nativegame;

import android.util.Log;

import com.zensavio.magicalgear.android.AddressViewActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native game's side of AddressViewActivity: records and logs each name and
 * address it receives.
 */
@Implements(AddressViewActivity.class)
public class ShadowAddressViewActivity extends ShadowActivity {
    public static final List<String[]> addresses = new ArrayList<String[]>();

    @Implementation
    public static void updateAdressList(String name, String adress) {
        Log.i("NativeGame", "updateAdressList " + name + " " + adress);
        addresses.add(new String[] {name, adress});
    }
}
