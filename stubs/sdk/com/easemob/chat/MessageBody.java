// Stand-in for the Easemob chat SDK (com.easemob), which can't be had here: the common type of message bodies.
package com.easemob.chat;

public abstract class MessageBody {
}
