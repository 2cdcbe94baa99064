/*
 * Restarts an AnimationDrawable from its first frame. stop is called first because start has no
 * effect while the animation is already running.
 */
package com.jallatro.xitong.fragments;

import android.graphics.drawable.AnimationDrawable;

final class AnimationRunnable implements Runnable {
   final SystemMenuFragment owner;
   private final AnimationDrawable animation;

   AnimationRunnable(SystemMenuFragment fragment, AnimationDrawable animation) {
      this.owner = fragment;
      this.animation = animation;
   }

   @Override
   public final void run() {
      this.animation.stop();
      this.animation.start();
   }
}
