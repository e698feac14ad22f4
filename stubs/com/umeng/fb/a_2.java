// Stand-in for Umeng feedback's agent under the name the code calls; c() (sync replies) is accepted.
package com.umeng.fb;

import android.content.Context;

public class a_2 {
    public a_2(Context context) {
    }

    public void c() {
    }
}
