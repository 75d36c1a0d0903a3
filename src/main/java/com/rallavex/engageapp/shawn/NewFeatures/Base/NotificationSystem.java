package com.rallavex.engageapp.shawn.NewFeatures.Base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The root of every screen: Toolbars extends it, and the screens use the support fragment
 * manager and the AppCompat theme through it.
 */
public class NotificationSystem extends AppCompatActivity {
}
