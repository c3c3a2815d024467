package androidx.core.view;

/** A view's property animator (ViewPropertyAnimatorCompat) as the callers use it: a(alpha), c(duration), e() starts. */
public final class p1_2 {

    private final ViewPropertyAnimatorCompat animator;

    p1_2(ViewPropertyAnimatorCompat animator) {
        this.animator = animator;
    }

    public final p1_2 a(float alpha) {
        animator.alpha(alpha);
        return this;
    }

    public final p1_2 c(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public final void e() {
        animator.start();
    }
}
