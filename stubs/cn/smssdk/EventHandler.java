// Stand-in for SMSSDK's EventHandler: receives (event, result, data) after each SMS request.
package cn.smssdk;

public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
