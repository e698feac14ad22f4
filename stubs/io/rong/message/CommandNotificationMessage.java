// Stand-in for RongCloud's CommandNotificationMessage: a named command with a data text (plain fields, for Gson).
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class CommandNotificationMessage extends MessageContent {
    private String name;
    private String data;

    public static CommandNotificationMessage obtain(String name, String data) {
        CommandNotificationMessage message = new CommandNotificationMessage();
        message.name = name;
        message.data = data;
        return message;
    }

    public String getName() { return name; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
}
