// Own code for a Firebase internal that the served library does not include: heartbeat consumer marker.
package com.google.firebase.heartbeatinfo;

public interface HeartBeatConsumer {
}
