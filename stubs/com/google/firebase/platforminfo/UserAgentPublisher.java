// Own code for a Firebase internal that the served library does not include: user-agent publisher.
package com.google.firebase.platforminfo;

public interface UserAgentPublisher {
    String getUserAgent();
}
