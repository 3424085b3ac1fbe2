/*
 * Builds a fixed list of four brands, each a display name paired with a drawable, in an order that
 * other classes index by position: 0 Arpeggio, 1 Wamp 200, 2 Primo HD, 3 Wamp 100.
 */
package com.mivitro.SetupAssistant;

import com.mivitro.allplay.application.R;

import java.util.ArrayList;

public class DevicesBrandList {

    private ArrayList<Brand> mBrandList = new ArrayList<Brand>();

    public DevicesBrandList() {
        
        mBrandList.add(new Brand("Arpeggio",R.drawable.dstream_arpeggio));
        mBrandList.add(new Brand("Wamp 200",R.drawable.dstream_wamp200));
        mBrandList.add(new Brand("Primo HD",R.drawable.dstream_primohd));
        mBrandList.add(new Brand("Wamp 100", R.drawable.dstream_wamp100));

    }

    public ArrayList<Brand> getBrandList() {
        return mBrandList;
    }

}
