/*
 * Runs slide animations for a toolbar and its bottom navigation bar, using view references copied
 * from a Toolbars screen when the object is built. Each public toolbar method moves the toolbar's
 * views along one axis. When the animator set that carries its listener ends, it calls btm_handler
 * with a bottom-bar type and a next step. btm_handler stores these in fields.
 * startRvBtmNavAnimation then dispatches to one bottom-bar routine, but only after both the
 * toolbar animation and the bottom bar's loading have been reported. The bottom-bar routines hand
 * control back by calling callback_from_toolbar on the Toolbars screen with the step, either when
 * their last icon or container animation ends or at once for the two no-animation types.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Base.Anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.shawn.NewFeatures.Base.ToolbarCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.util.AnimationUtil;

import java.util.ArrayList;

/**
 * Every animator is built with oaHelper from AnimationUtil. Each call takes a view, a property
 * name, start and end values, two timing numbers and one of the AnimationUtil constants; the
 * second timing number is where each method's startDelay goes.
 */
public class MainBarAnimation extends AnimationUtil {

    /**
     * Holds the Toolbars screen. The bottom-bar routines cast it to ToolbarCallback, so that
     * screen must implement ToolbarCallback or the cast throws ClassCastException.
     */
    private Activity parent;

    //MainBar Component
    private View rlMainBar, ivBack, ivHelp, llSelling, tvToolbarName;

    // SIZE
    private int screenWidth, screenHeight;

    //BtmNav Component
    private ViewGroup rlBtmNav;
    private RecyclerView rvBtmNav;
    /**
     * Latches read by startRvBtmNavAnimation. This class only ever sets them to true, so once both
     * are set, each later call there dispatches again.
     */
    public boolean isRlBtmNavLoaded, isAnimationReady; //Check if everything is ready before start anim
    /**
     * Running icon delay. getAnimType adds 30 before each use and btm_handler resets it to 0, so
     * the icons of one run get 30, 60, 90 and so on.
     */
    private int iconDelayPlay;
    /**
     * Saved by btm_handler and read later: by startRvBtmNavAnimation, which may run in a different
     * call, and by the listener that animateIcons attaches.
     */
    private int btm_anim_type, next_step;
    /**
     * Set to 80 by btm_handler and passed on as the startDelay of whichever bottom-bar routine is
     * chosen.
     */
    private int btmNavStartDelay;


    /**
     * Copies the view references once. screenWidth becomes the off-screen distance for the
     * horizontal slides.
     */
    public MainBarAnimation(Toolbars toolbars, int screenWidth, int screenHeight) {
        this.parent = toolbars;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;

        //Main Bar Component
        rlMainBar = toolbars.rlMainBar;
        ivBack = toolbars.ivBack;
        ivHelp = toolbars.ivHelp;
        llSelling = toolbars.llSelling;
        tvToolbarName = toolbars.tvToolbarName;

        //Btm Nav Component
        rlBtmNav = toolbars.rlBtmNav;
        rvBtmNav = toolbars.rvBtmNav;
    }

    public void drop_down(int startDelay, int btm_anim_type, int next_step) {
        //reset it before everything
        rlMainBar.setTranslationY(-150);
        ivBack.setTranslationY(-150);
        tvToolbarName.setTranslationY(-150);
        ivHelp.setTranslationY(-150);
        llSelling.setTranslationY(-150);
        // Clears any horizontal offset left by a keep_toolbar_fly_* slide, so the drop runs
        // straight down.
        ivBack.setTranslationX(0);
        tvToolbarName.setTranslationX(0);
        ivHelp.setTranslationX(0);
        llSelling.setTranslationX(0);

        ObjectAnimator rlMainAnim, ivBackAnim, tvToolbarNameAnim, ivHelpAnim, llSellingAnim;

        // rlMainBar and three of the views get startDelay + 50 in the delay slot, while ivBack
        // gets startDelay alone.
        rlMainAnim = oaHelper(rlMainBar, "translationY", -150, 0, 200, startDelay + 50, AnimationUtil.di);

        ivBackAnim = oaHelper(ivBack, "translationY", -150, 0, 300, startDelay, AnimationUtil.oi);
        tvToolbarNameAnim = oaHelper(tvToolbarName, "translationY", -150, 0, 300, startDelay + 50, AnimationUtil.oi);
        ivHelpAnim = oaHelper(ivHelp, "translationY", -150, 0, 300, startDelay + 50, AnimationUtil.oi);
        llSellingAnim = oaHelper(llSelling, "translationY", -150, 0, 300, startDelay + 50, AnimationUtil.oi);

        AnimatorSet anim1 = new AnimatorSet();
        AnimatorSet anim2 = new AnimatorSet();

        anim1.play(rlMainAnim);
        // ivBack waits for rlMainAnim to end, and only then does its own start delay begin,
        // because AnimatorSet applies a child's delay after the animators it follows.
        anim1.play(ivBackAnim).after(rlMainAnim);

        anim2.playTogether(tvToolbarNameAnim, ivHelpAnim, llSellingAnim);
        // Only anim2 carries the listener, so btm_handler runs when the three views finish, even
        // if anim1 is still moving ivBack.
        anim2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                btm_handler(btm_anim_type, next_step);
            }
        });

        // The two sets have no link between them; both start now and run side by side.
        anim1.start();
        anim2.start();
    }

    /**
     * Works like drop_down but leaves rlMainBar where it is, so only the bar's contents drop in;
     * btm_handler again follows anim2's three views.
     */
    public void keep_toolbar_drop_down(int startDelay, int btm_anim_type, int next_step) {
        ivBack.setTranslationY(-150);
        tvToolbarName.setTranslationY(-150);
        ivHelp.setTranslationY(-150);
        llSelling.setTranslationY(-150);
        ivBack.setTranslationX(0);
        tvToolbarName.setTranslationX(0);
        ivHelp.setTranslationX(0);
        llSelling.setTranslationX(0);

        ObjectAnimator ivBackAnim, tvToolbarNameAnim, ivHelpAnim, llSellingAnim;

        ivBackAnim = oaHelper(ivBack, "translationY", -150, 0, 300, startDelay, AnimationUtil.oi);
        tvToolbarNameAnim = oaHelper(tvToolbarName, "translationY", -150, 0, 300, startDelay + 50, AnimationUtil.oi);
        ivHelpAnim = oaHelper(ivHelp, "translationY", -150, 0, 300, startDelay + 50, AnimationUtil.oi);
        llSellingAnim = oaHelper(llSelling, "translationY", -150, 0, 300, startDelay + 50, AnimationUtil.oi);

        AnimatorSet anim1 = new AnimatorSet();
        AnimatorSet anim2 = new AnimatorSet();

        anim1.play(ivBackAnim);

        anim2.playTogether(tvToolbarNameAnim, ivHelpAnim, llSellingAnim);
        anim2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                btm_handler(btm_anim_type, next_step);
            }
        });

        anim1.start();
        anim2.start();
    }

    /**
     * There is no Y reset here. Each animator starts from 0, so the views stay where they are
     * during the delay and then rise 150 pixels out of sight.
     */
    public void fly_up(int startDelay, int btm_anim_type, int next_step) {
        ivBack.setTranslationX(0);
        tvToolbarName.setTranslationX(0);
        ivHelp.setTranslationX(0);
        llSelling.setTranslationX(0);

        ObjectAnimator rlMainAnim, ivBackAnim, tvToolbarNameAnim, ivHelpAnim, llSellingAnim;

        rlMainAnim = oaHelper(rlMainBar, "translationY", 0, -150, 200, startDelay + 50, AnimationUtil.ai);

        ivBackAnim = oaHelper(ivBack, "translationY", 0, -150, 300, startDelay, AnimationUtil.ani);
        tvToolbarNameAnim = oaHelper(tvToolbarName, "translationY", 0, -150, 300, startDelay + 50, AnimationUtil.ani);
        ivHelpAnim = oaHelper(ivHelp, "translationY", 0, -150, 300, startDelay + 50, AnimationUtil.ani);
        llSellingAnim = oaHelper(llSelling, "translationY", 0, -150, 300, startDelay + 50, AnimationUtil.ani);

        AnimatorSet anim1 = new AnimatorSet();
        AnimatorSet anim2 = new AnimatorSet();

        // These two animators have no ordering between them, so anim1 runs them in parallel.
        anim1.play(tvToolbarNameAnim);
        anim1.play(ivHelpAnim);

        anim2.play(ivBackAnim);
        // llSelling waits until both rlMainAnim and ivBackAnim have ended. rlMainAnim joins anim2
        // only through this after call. Because anim2 ends last, btm_handler waits for llSelling,
        // the final view to leave.
        anim2.play(llSellingAnim).after(rlMainAnim).after(ivBackAnim);
        anim2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                btm_handler(btm_anim_type, next_step);
            }
        });

        anim1.start();
        anim2.start();
    }

    /**
     * Lifts only the bar's contents and leaves rlMainBar in place.
     */
    public void keep_toolbar_fly_up(int startDelay, int btm_anim_type, int next_step) {
        ivBack.setTranslationX(0);
        tvToolbarName.setTranslationX(0);
        ivHelp.setTranslationX(0);
        llSelling.setTranslationX(0);

        ObjectAnimator ivBackAnim, tvToolbarNameAnim, ivHelpAnim, llSellingAnim;

        ivBackAnim = oaHelper(ivBack, "translationY", 0, -150, 300, startDelay, AnimationUtil.ani);
        tvToolbarNameAnim = oaHelper(tvToolbarName, "translationY", 0, -150, 300, startDelay + 50, AnimationUtil.ani);
        ivHelpAnim = oaHelper(ivHelp, "translationY", 0, -150, 300, startDelay + 50, AnimationUtil.ani);
        llSellingAnim = oaHelper(llSelling, "translationY", 0, -150, 300, startDelay + 50, AnimationUtil.ani);

        AnimatorSet anim1 = new AnimatorSet();
        AnimatorSet anim2 = new AnimatorSet();

        anim2.play(tvToolbarNameAnim);
        anim2.play(ivHelpAnim);
        anim2.play(llSellingAnim);

        anim1.play(ivBackAnim);
        // The listener sits on anim1, which holds only ivBack. btm_handler can therefore start
        // while the other three views, which have 50 more delay, are still moving.
        anim1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                btm_handler(btm_anim_type, next_step);
            }
        });

        anim1.start();
        anim2.start();
    }


    /**
     * Slides the contents in from the right. Each view starts screenWidth pixels to the right of
     * its place and moves to 0, all with the same delay.
     */
    public void keep_toolbar_fly_left_in(int startDelay, int btm_anim_type, int next_step) {
        //reset it before everything
        ivBack.setTranslationY(0);
        tvToolbarName.setTranslationY(0);
        ivHelp.setTranslationY(0);
        llSelling.setTranslationY(0);

        // Presets X so the views stay off-screen to the right during the delay, instead of showing
        // in place until the animators begin.
        ivBack.setTranslationX(screenWidth);
        tvToolbarName.setTranslationX(screenWidth);
        ivHelp.setTranslationX(screenWidth);
        llSelling.setTranslationX(screenWidth);

        ObjectAnimator ivBackAnim, tvToolbarNameAnim, ivHelpAnim, llSellingAnim;

        ivBackAnim = oaHelper(ivBack, "translationX", screenWidth, 0, 300, startDelay, AnimationUtil.ani);
        tvToolbarNameAnim = oaHelper(tvToolbarName, "translationX", screenWidth, 0, 300, startDelay, AnimationUtil.ani);
        ivHelpAnim = oaHelper(ivHelp, "translationX", screenWidth, 0, 300, startDelay, AnimationUtil.ani);
        llSellingAnim = oaHelper(llSelling, "translationX", screenWidth, 0, 300, startDelay, AnimationUtil.ani);

        AnimatorSet anim2 = new AnimatorSet();

        anim2.playTogether(ivBackAnim, tvToolbarNameAnim, ivHelpAnim, llSellingAnim);
        anim2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                btm_handler(btm_anim_type, next_step);
            }
        });

        anim2.start();
    }

    /**
     * Moves each view from its place to screenWidth pixels left, which is off the screen. There is
     * no X preset because the start value is 0.
     */
    public void keep_toolbar_fly_left_out(int startDelay, int btm_anim_type, int next_step) {
        //reset it before everything
        ivBack.setTranslationY(0);
        tvToolbarName.setTranslationY(0);
        ivHelp.setTranslationY(0);
        llSelling.setTranslationY(0);

        ObjectAnimator ivBackAnim, tvToolbarNameAnim, ivHelpAnim, llSellingAnim;

        ivBackAnim = oaHelper(ivBack, "translationX", 0, -screenWidth, 300, startDelay, AnimationUtil.ani);
        tvToolbarNameAnim = oaHelper(tvToolbarName, "translationX", 0, -screenWidth, 300, startDelay, AnimationUtil.ani);
        ivHelpAnim = oaHelper(ivHelp, "translationX", 0, -screenWidth, 300, startDelay, AnimationUtil.ani);
        llSellingAnim = oaHelper(llSelling, "translationX", 0, -screenWidth, 300, startDelay, AnimationUtil.ani);

        AnimatorSet anim2 = new AnimatorSet();

        anim2.playTogether(ivBackAnim, tvToolbarNameAnim, ivHelpAnim, llSellingAnim);
        anim2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                btm_handler(btm_anim_type, next_step);
            }
        });

        anim2.start();
    }

    /**
     * Mirrors keep_toolbar_fly_left_in: the views start screenWidth pixels to the left and slide
     * right to 0.
     */
    public void keep_toolbar_fly_right_in(int startDelay, int btm_anim_type, int next_step) {
        //reset it before everything
        ivBack.setTranslationY(0);
        tvToolbarName.setTranslationY(0);
        ivHelp.setTranslationY(0);
        llSelling.setTranslationY(0);

        // Holds the views off-screen to the left during the delay.
        ivBack.setTranslationX(-screenWidth);
        tvToolbarName.setTranslationX(-screenWidth);
        ivHelp.setTranslationX(-screenWidth);
        llSelling.setTranslationX(-screenWidth);

        ObjectAnimator ivBackAnim, tvToolbarNameAnim, ivHelpAnim, llSellingAnim;

        ivBackAnim = oaHelper(ivBack, "translationX", -screenWidth, 0, 300, startDelay, AnimationUtil.ani);
        tvToolbarNameAnim = oaHelper(tvToolbarName, "translationX", -screenWidth, 0, 300, startDelay, AnimationUtil.ani);
        ivHelpAnim = oaHelper(ivHelp, "translationX", -screenWidth, 0, 300, startDelay, AnimationUtil.ani);
        llSellingAnim = oaHelper(llSelling, "translationX", -screenWidth, 0, 300, startDelay, AnimationUtil.ani);

        AnimatorSet anim2 = new AnimatorSet();

        anim2.playTogether(ivBackAnim, tvToolbarNameAnim, ivHelpAnim, llSellingAnim);
        anim2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                btm_handler(btm_anim_type, next_step);
            }
        });

        anim2.start();
    }

    /**
     * Mirrors keep_toolbar_fly_left_out: the views leave to the right, ending screenWidth pixels
     * past their place.
     */
    public void keep_toolbar_fly_right_out(int startDelay, int btm_anim_type, int next_step) {
        //reset it before everything
        ivBack.setTranslationY(0);
        tvToolbarName.setTranslationY(0);
        ivHelp.setTranslationY(0);
        llSelling.setTranslationY(0);

        ObjectAnimator ivBackAnim, tvToolbarNameAnim, ivHelpAnim, llSellingAnim;

        ivBackAnim = oaHelper(ivBack, "translationX", 0, screenWidth, 300, startDelay, AnimationUtil.ani);
        tvToolbarNameAnim = oaHelper(tvToolbarName, "translationX", 0, screenWidth, 300, startDelay, AnimationUtil.ani);
        ivHelpAnim = oaHelper(ivHelp, "translationX", 0, screenWidth, 300, startDelay, AnimationUtil.ani);
        llSellingAnim = oaHelper(llSelling, "translationX", 0, screenWidth, 300, startDelay, AnimationUtil.ani);

        AnimatorSet anim2 = new AnimatorSet();

        anim2.playTogether(ivBackAnim, tvToolbarNameAnim, ivHelpAnim, llSellingAnim);
        anim2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                btm_handler(btm_anim_type, next_step);
            }
        });

        anim2.start();
    }


    //Handle Bottom Anim for Toolbar
    public void btm_handler(int btm_anim_type, int next_step) {
        // Every bottom-bar type gets 80 as its delay. iconDelayPlay goes back to 0 so that this
        // run's icon stagger starts at 30.
        btmNavStartDelay = 80;
        iconDelayPlay = 0;
        this.btm_anim_type = btm_anim_type;
        this.next_step = next_step;

        // Reports only that the toolbar animation is done. Dispatch still needs isRlBtmNavLoaded,
        // which is set by a call passing isLoaded as true.
        startRvBtmNavAnimation(false, true);
    }

    /**
     * Whichever of the two reports arrives second triggers the dispatch. A false argument leaves
     * its flag as it was rather than clearing it.
     */
    public void startRvBtmNavAnimation(boolean isLoaded, boolean isReady) {
        if (isLoaded) isRlBtmNavLoaded = true;
        if (isReady) isAnimationReady = true;

        //Check if both animation, and view loaded are ready before playing it
        if (isRlBtmNavLoaded && isAnimationReady) {
            // A type matching none of the six constants dispatches nothing, so no callback
            // follows.
            if (btm_anim_type == Toolbars.BTM_FADE_IN_FLY_UP) {
                btm_fade_in_fly_up(btmNavStartDelay, next_step);
            } else if (btm_anim_type == Toolbars.BTM_FLY_DOWN_FADE_OUT) {
                btm_fly_down_fade_out(btmNavStartDelay, next_step);
            } else if (btm_anim_type == Toolbars.BTM_KEEP_FLY_UP) {
                btm_keep_fly_up(btmNavStartDelay, next_step);
            } else if (btm_anim_type == Toolbars.BTM_KEEP_FLY_DOWN) {
                btm_keep_fly_down(btmNavStartDelay, next_step);
            } else if (btm_anim_type == Toolbars.BTM_KEEP_NO_ANIM) {
                btm_keep_no_anim(btmNavStartDelay, next_step);
            } else if (btm_anim_type == Toolbars.BTM_NONE) {
                btm_none(btmNavStartDelay, next_step);
            }
        }
    }

    /**
     * The icon animators are built first, with the callback attached to the last one. They are
     * only started after the container has risen from 200 pixels below to its place.
     */
    public void btm_fade_in_fly_up(int startDelay, int nextStep) {
        ArrayList<AnimatorSet> animList = animateIcons(true);
        ObjectAnimator rlBtmNavAnim = oaHelper(rlBtmNav, "translationY", (20 * 10), 0, 300, startDelay, AnimationUtil.di);
        AnimatorSet anim = new AnimatorSet();
        anim.play(rlBtmNavAnim);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                playIconAnim(animList);
            }
        });
        anim.start();
    }

    /**
     * Runs in reverse order: the icons drop first, then the container. With no child views it
     * returns without moving the container or calling back.
     */
    public void btm_fly_down_fade_out(int startDelay, int nextStep) {
        ArrayList<AnimatorSet> animList = animateIcons(false);
        if (animList.size() == 0) return;
        // The last icon has the largest delay, 30 times the icon count, with the same timing as
        // the others. Its end starts the container's 200-pixel drop.
        animList.get(animList.size() - 1).addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ObjectAnimator rlBtmNavAnim = oaHelper(rlBtmNav, "translationY", 0, (20 * 10), 300, 50, AnimationUtil.di);
                AnimatorSet anim = new AnimatorSet();
                anim.play(rlBtmNavAnim);
                // The callback passes the nextStep argument, which the dispatch took from the
                // next_step field that btm_handler set.
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ((ToolbarCallback) parent).callback_from_toolbar(nextStep);
                    }
                });
                anim.start();
            }
        });

        playIconAnim(animList);
    }

    //FLY UP
    public void btm_keep_fly_up(int delay, int nextStep) {
        // The container snaps to its resting place with no motion. The icons then rise from 200
        // pixels below, and the last icon's listener makes the callback.
        rlBtmNav.setTranslationY(0);
        ArrayList<AnimatorSet> animList = animateIcons(true);
        playIconAnim(animList);
    }

    //FLY DOWN
    public void btm_keep_fly_down(int delay, int nextStep) {
        // The container is left where it is. Only the icons move down 200 pixels, and the callback
        // is attached to the last icon.
        ArrayList<AnimatorSet> animList = animateIcons(true);
        playIconAnim(animList);
    }

    //NO Anim
    public void btm_keep_no_anim(int delay, int nextStep) {
        ((ToolbarCallback) parent).callback_from_toolbar(nextStep);
    }

    //NO SHOW
    public void btm_none(int delay, int nextStep) {
        ((ToolbarCallback) parent).callback_from_toolbar(nextStep);
    }


    /**
     * Starts every set at once. The stagger comes from each animator's own delay set in
     * getAnimType, not from the order they are started.
     */
    private void playIconAnim(ArrayList<AnimatorSet> animList) {
        if (animList.size() <= 0) return;
        for (int i = 0; i < animList.size(); i++) {
            animList.get(i).start();
        }
    }

    /**
     * Each icon gets its own AnimatorSet, so a listener can be hung on the last one alone. When
     * isCallback is false, the caller attaches its own listener.
     */
    private ArrayList<AnimatorSet> animateIcons(boolean isCallback) {
        ArrayList<AnimatorSet> animList = new ArrayList<>();
        // getChildCount counts only the item views the RecyclerView has attached right now, not
        // every adapter item.
        for (int i = 0; i < rvBtmNav.getChildCount(); i++) {
            View child = rvBtmNav.getChildAt(i);

            // Uses the btm_anim_type field, and each call also advances iconDelayPlay by 30.
            ObjectAnimator anim = getAnimType(btm_anim_type, child);
            AnimatorSet animIcon = new AnimatorSet();
            animIcon.play(anim);
            animList.add(animIcon);
        }

        if (isCallback) {
            if (animList.size() == 0) return animList;
            // The listener reads next_step when the animation ends, not when it is attached. A
            // btm_handler call in between would change which step is reported.
            animList.get(animList.size() - 1).addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    ((ToolbarCallback) parent).callback_from_toolbar(next_step);
                }
            });
        }
        return animList;
    }

    /**
     * The delay is incremented before use, so the first icon gets 30 rather than 0; four icons get
     * 30, 60, 90 and 120.
     */
    private ObjectAnimator getAnimType(int anim_type, View child) {
        iconDelayPlay = iconDelayPlay + 30;
        if (anim_type == Toolbars.BTM_FADE_IN_FLY_UP) {
            // BTM_FADE_IN_FLY_UP and BTM_KEEP_FLY_UP both move icons from 200 pixels below up to
            // 0.
            return oaHelper(child, "translationY", 200, 0, 250, iconDelayPlay, AnimationUtil.ani);
        } else if (anim_type == Toolbars.BTM_FLY_DOWN_FADE_OUT) {
            // Both fly-down types move icons from 0 to 200 pixels below, differing only in the
            // AnimationUtil constant they pass.
            return oaHelper(child, "translationY", 0, 200, 250, iconDelayPlay, AnimationUtil.di);
        } else if (anim_type == Toolbars.BTM_KEEP_FLY_UP) {
            return oaHelper(child, "translationY", 200, 0, 250, iconDelayPlay, AnimationUtil.ani);
        } else if (anim_type == Toolbars.BTM_KEEP_FLY_DOWN) {
            return oaHelper(child, "translationY", 0, 200, 250, iconDelayPlay, AnimationUtil.ani);
        } else {
            return oaHelper(child, "scale", 0.0f, 0.5f, 150, iconDelayPlay, AnimationUtil.oi);
        }
    }


}
