/* Stand-in for RongCloud IM (io.rong.imlib.model.MessageContent): the body of a message, encoded as JSON
 * ({"content": ...}); the stand-in's conversation screen shows its "content". */
package io.rong.imlib.model;

public abstract class MessageContent {
    public abstract byte[] encode();
}
