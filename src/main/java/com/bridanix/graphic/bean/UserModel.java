/*
 * Plain holder of the user's id and token; it is Serializable so it can be stored or passed whole.
 */
package com.bridanix.graphic.bean;

import java.io.Serializable;

/** The signed-in user, kept by app.store.UserStore. md5 is the user's token. */
public class UserModel implements Serializable {
    /**
     * A fixed id keeps stored copies readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    public String uid;
    public String md5;
}
