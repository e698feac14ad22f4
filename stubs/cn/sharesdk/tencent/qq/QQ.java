// Stand-in for ShareSDK's QQ platform class (its name constant).
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
