/*
 * Base for chart layouts that gives subclasses cached chart styling built from Android resources.
 * The top and bottom anchors and two Background styles are created lazily on first access and then
 * reused. Both Background styles share one pixel size, read once from the resources. The three
 * inset builders map an enabled flag to one of two inset resource ids and return a new InsetStyle
 * on every call.
 */
package ui.chart.layout;

import android.content.res.Resources;

import app.fields.BackgroundElement;

import chartres.DimenRes;
import chartres.InsetRes;

import chartstyle.Anchor;
import chartstyle.Background;

import insets.InsetStyle;

import kotlin.NoWhenBranchMatchedException;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public abstract class ChartLayoutBase {

    private final Resources resources;
    /**
     * Kotlin's lazy(initializer) uses synchronized mode, so each value is computed at most once
     * even when several threads read it first at the same time.
     */
    private final Lazy dimensionPixelSize$delegate;
    private final Lazy topAnchor$delegate;
    private final Lazy bottomAnchor$delegate;
    private final Lazy primaryStyle$delegate;
    private final Lazy secondaryStyle$delegate;

    /**
     * The first call reads DimenRes.backgroundSize through Resources; later calls, including those
     * from both style initializers, get the cached int.
     */
    private int getDimensionPixelSize() {
        return ((Number) dimensionPixelSize$delegate.getValue()).intValue();
    }

    protected final Background getSecondaryStyle() {
        return (Background) secondaryStyle$delegate.getValue();
    }

    protected final Anchor getBottomAnchor() {
        return (Anchor) bottomAnchor$delegate.getValue();
    }

    protected final Background getPrimaryStyle() {
        return (Background) primaryStyle$delegate.getValue();
    }

    protected final Anchor getTopAnchor() {
        return (Anchor) topAnchor$delegate.getValue();
    }

    /**
     * true selects primaryEnabled and false selects primaryDisabled; unlike the cached styles, a
     * new InsetStyle is built on each call.
     */
    protected final InsetStyle buildPrimaryInset(boolean enabled) {
        int id;
        if (enabled) {
            id = InsetRes.primaryEnabled;
        } else if (!enabled) {
            id = InsetRes.primaryDisabled;
        } else {
            throw new NoWhenBranchMatchedException();
        }
        return new InsetStyle(id);
    }

    /**
     * Same mapping as buildPrimaryInset, using the secondary enabled and disabled ids.
     */
    protected final InsetStyle buildSecondaryInset(boolean enabled) {
        int id;
        if (enabled) {
            id = InsetRes.secondaryEnabled;
        } else if (!enabled) {
            id = InsetRes.secondaryDisabled;
        } else {
            throw new NoWhenBranchMatchedException();
        }
        return new InsetStyle(id);
    }

    /**
     * Same mapping again, using the tertiary enabled and disabled ids.
     */
    protected final InsetStyle buildTertiaryInset(boolean enabled) {
        int id;
        if (enabled) {
            id = InsetRes.tertiaryEnabled;
        } else if (!enabled) {
            id = InsetRes.tertiaryDisabled;
        } else {
            throw new NoWhenBranchMatchedException();
        }
        return new InsetStyle(id);
    }

    /**
     * Only the lazy holders are created here, so no resource is read until a getter first runs.
     */
    public ChartLayoutBase(Resources resources) {
        Intrinsics.checkNotNullParameter(resources, "resources");
        this.resources = resources;
        this.dimensionPixelSize$delegate = LazyKt.lazy(new DimensionPixelSizeInitializer());
        this.topAnchor$delegate = LazyKt.lazy(TopAnchorProvider.instance);
        this.bottomAnchor$delegate = LazyKt.lazy(BottomAnchorProvider.instance);
        this.primaryStyle$delegate = LazyKt.lazy(new PrimaryStyleInitializer());
        this.secondaryStyle$delegate = LazyKt.lazy(new SecondaryStyleInitializer());
    }

    private final class DimensionPixelSizeInitializer extends Lambda<Integer> implements Function0<Integer> {
        DimensionPixelSizeInitializer() {
            super(0);
        }

        @Override
        public Integer invoke() {
            return resources.getDimensionPixelSize(DimenRes.backgroundSize);
        }
    }

    /**
     * Primary style: the shared pixel size with a Plain element.
     */
    private final class PrimaryStyleInitializer extends Lambda<Background> implements Function0<Background> {
        PrimaryStyleInitializer() {
            super(0);
        }

        @Override
        public Background invoke() {
            return new Background(
                    getDimensionPixelSize(),
                    BackgroundElement.Plain.INSTANCE
            );
        }
    }

    /**
     * Uses the same size as the primary style but a TransparentPlain element, so the two styles
     * differ only in their element.
     */
    private final class SecondaryStyleInitializer extends Lambda<Background> implements Function0<Background> {
        SecondaryStyleInitializer() {
            super(0);
        }

        @Override
        public Background invoke() {
            return new Background(
                    getDimensionPixelSize(),
                    BackgroundElement.TransparentPlain.INSTANCE
            );
        }
    }
}
