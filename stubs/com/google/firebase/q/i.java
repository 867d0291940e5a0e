// Own code for a Firebase internal that the served library does not include: user-agent publisher.
package com.google.firebase.q;

public interface i {
    String a();
}
