/*
 * Lists the animation hooks a login screen hands off, so one variant can be swapped for another
 * per layout.
 */
package com.rallavex.Anim;

public interface LoginAnimInterface {
    public void animInFirstTime ();

    public void animInReturn ();

    public void animInBackground ();

    public void animOutBack ();

    public void animOutNext ();

}
