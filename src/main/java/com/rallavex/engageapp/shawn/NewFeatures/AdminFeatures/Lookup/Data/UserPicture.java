/*
 * Extends User with an extra untyped holder field; both constructors pass their four arguments
 * unchanged to the matching User constructor.
 */
package com.rallavex.engageapp.shawn.NewFeatures.AdminFeatures.Lookup.Data;

import com.rallavex.engageapp.shawn.DataObjects.User;

public class UserPicture extends User{
    public UserPicture(Object o, Object o2, Object o3, Object o4) {
        super(o, o2, o3, o4);
    }

    public UserPicture(int id, String name, String photo, String role){
        super(id, name, photo, role);
    }
    public Object holder;
}
