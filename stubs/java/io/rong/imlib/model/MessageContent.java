// Stand-in for RongCloud IMLib's io.rong.imlib.model.MessageContent (not served): the body of a message.
package io.rong.imlib.model;

public abstract class MessageContent {
}
