// Stand-in for Umeng feedback's agent under the name the code calls; f() (open feedback) is accepted.
package com.umeng.fb;

import android.content.Context;

public class c_2 {
    public c_2(Context context) {
    }

    public void f() {
    }
}
