/*
 * Holds fifteen nullable values: four drawable resource ids, four Drawable objects and seven
 * Integer settings for padding, size, tint and dimensions. The bit-mask constructor lets a caller
 * pass only some values, with each set bit forcing its parameter to null, and the no-argument form
 * nulls every field. equals, hashCode and toString all cover the fifteen fields in declaration
 * order, so two instances are equal only when every field matches.
 */
package view.params;

import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;

public final class VectorTextViewParams {
    /**
     * The resource ids and the Drawable fields stay mutable, while the seven settings below are
     * final. Changing a mutable field after the instance is used as a hash key changes its
     * hashCode.
     */
    public Integer drawableLeftRes;
    public Integer drawableRightRes;
    public Integer drawableBottomRes;
    public Integer drawableTopRes;
    /**
     * Null after either constructor, since no parameter feeds them. Only direct assignment sets
     * them.
     */
    public Drawable drawableLeft;
    public Drawable drawableRight;
    public Drawable drawableBottom;
    public Drawable drawableTop;
    public final Integer compoundDrawablePadding;
    public final Integer iconSize;
    public final Integer compoundDrawablePaddingRes;
    public final Integer tintColor;
    public final Integer widthRes;
    public final Integer heightRes;
    public final Integer squareSizeRes;

    // Each set bit in defaults makes the matching argument fall back to null
    public VectorTextViewParams(Integer drawableLeftRes, Integer drawableRightRes, Integer drawableBottomRes, Integer drawableTopRes, Integer compoundDrawablePadding, Integer iconSize, Integer compoundDrawablePaddingRes, Integer tintColor, Integer widthRes, Integer heightRes, Integer squareSizeRes, int defaults) {
        // Bits 1, 2, 4 and 8 cover the four resource ids. Bits 16 to 128 are not read, because the
        // Drawable fields have no parameters. Bits 256 through 16384 cover the seven remaining
        // values. For example, defaults 3 nulls drawableLeftRes and drawableRightRes and keeps the
        // rest.
        drawableLeftRes = (defaults & 1) != 0 ? null : drawableLeftRes;
        drawableRightRes = (defaults & 2) != 0 ? null : drawableRightRes;
        drawableBottomRes = (defaults & 4) != 0 ? null : drawableBottomRes;
        drawableTopRes = (defaults & 8) != 0 ? null : drawableTopRes;
        compoundDrawablePadding = (defaults & 256) != 0 ? null : compoundDrawablePadding;
        iconSize = (defaults & 512) != 0 ? null : iconSize;
        compoundDrawablePaddingRes = (defaults & 1024) != 0 ? null : compoundDrawablePaddingRes;
        tintColor = (defaults & 2048) != 0 ? null : tintColor;
        widthRes = (defaults & 4096) != 0 ? null : widthRes;
        heightRes = (defaults & 8192) != 0 ? null : heightRes;
        squareSizeRes = (defaults & 16384) != 0 ? null : squareSizeRes;
        this.drawableLeftRes = drawableLeftRes;
        this.drawableRightRes = drawableRightRes;
        this.drawableBottomRes = drawableBottomRes;
        this.drawableTopRes = drawableTopRes;
        this.drawableLeft = null;
        this.drawableRight = null;
        this.drawableBottom = null;
        this.drawableTop = null;
        this.compoundDrawablePadding = compoundDrawablePadding;
        this.iconSize = iconSize;
        this.compoundDrawablePaddingRes = compoundDrawablePaddingRes;
        this.tintColor = tintColor;
        this.widthRes = widthRes;
        this.heightRes = heightRes;
        this.squareSizeRes = squareSizeRes;
    }

    public VectorTextViewParams() {
        // 32767 sets bits 0 through 14, which covers every bit read above, so all fields end up
        // null.
        this(null, null, null, null, null, null, null, null, null, null, null, 32767);
    }

    @Override
    public final boolean equals(Object obj) {
        // The same reference returns true at once. Any object that is not a VectorTextViewParams,
        // null included, gives false.
        if (this != obj) {
            if (obj instanceof VectorTextViewParams) {
                VectorTextViewParams other = (VectorTextViewParams) obj;
                // Intrinsics.areEqual is a null-safe equals, so two nulls match and a null never
                // matches a value. Drawables are compared with their own equals.
                if (!Intrinsics.areEqual(this.drawableLeftRes, other.drawableLeftRes) || !Intrinsics.areEqual(this.drawableRightRes, other.drawableRightRes) || !Intrinsics.areEqual(this.drawableBottomRes, other.drawableBottomRes) || !Intrinsics.areEqual(this.drawableTopRes, other.drawableTopRes) || !Intrinsics.areEqual(this.drawableLeft, other.drawableLeft) || !Intrinsics.areEqual(this.drawableRight, other.drawableRight) || !Intrinsics.areEqual(this.drawableBottom, other.drawableBottom) || !Intrinsics.areEqual(this.drawableTop, other.drawableTop) || !Intrinsics.areEqual(this.compoundDrawablePadding, other.compoundDrawablePadding) || !Intrinsics.areEqual(this.iconSize, other.iconSize) || !Intrinsics.areEqual(this.compoundDrawablePaddingRes, other.compoundDrawablePaddingRes) || !Intrinsics.areEqual(this.tintColor, other.tintColor) || !Intrinsics.areEqual(this.widthRes, other.widthRes) || !Intrinsics.areEqual(this.heightRes, other.heightRes) || !Intrinsics.areEqual(this.squareSizeRes, other.squareSizeRes)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Integer drawableLeftRes = this.drawableLeftRes;
        // Folds the fields in declaration order with a multiplier of 31, using 0 for a null field.
        // For example, only squareSizeRes = 5 gives 5, only heightRes = 5 gives 155, and all null
        // gives 0. Intermediate values may overflow and wrap, as int arithmetic does.
        int afterDrawableLeftRes = (drawableLeftRes != null ? drawableLeftRes.hashCode() : 0) * 31;
        Integer drawableRightRes = this.drawableRightRes;
        int afterDrawableRightRes = (afterDrawableLeftRes + (drawableRightRes != null ? drawableRightRes.hashCode() : 0)) * 31;
        Integer drawableBottomRes = this.drawableBottomRes;
        int afterDrawableBottomRes = (afterDrawableRightRes + (drawableBottomRes != null ? drawableBottomRes.hashCode() : 0)) * 31;
        Integer drawableTopRes = this.drawableTopRes;
        int afterDrawableTopRes = (afterDrawableBottomRes + (drawableTopRes != null ? drawableTopRes.hashCode() : 0)) * 31;
        Drawable drawableLeft = this.drawableLeft;
        int afterDrawableLeft = (afterDrawableTopRes + (drawableLeft != null ? drawableLeft.hashCode() : 0)) * 31;
        Drawable drawableRight = this.drawableRight;
        int afterDrawableRight = (afterDrawableLeft + (drawableRight != null ? drawableRight.hashCode() : 0)) * 31;
        Drawable drawableBottom = this.drawableBottom;
        int afterDrawableBottom = (afterDrawableRight + (drawableBottom != null ? drawableBottom.hashCode() : 0)) * 31;
        Drawable drawableTop = this.drawableTop;
        int afterDrawableTop = (afterDrawableBottom + (drawableTop != null ? drawableTop.hashCode() : 0)) * 31;
        Integer compoundDrawablePadding = this.compoundDrawablePadding;
        int afterCompoundDrawablePadding = (afterDrawableTop + (compoundDrawablePadding != null ? compoundDrawablePadding.hashCode() : 0)) * 31;
        Integer iconSize = this.iconSize;
        int afterIconSize = (afterCompoundDrawablePadding + (iconSize != null ? iconSize.hashCode() : 0)) * 31;
        Integer compoundDrawablePaddingRes = this.compoundDrawablePaddingRes;
        int afterCompoundDrawablePaddingRes = (afterIconSize + (compoundDrawablePaddingRes != null ? compoundDrawablePaddingRes.hashCode() : 0)) * 31;
        Integer tintColor = this.tintColor;
        int afterTintColor = (afterCompoundDrawablePaddingRes + (tintColor != null ? tintColor.hashCode() : 0)) * 31;
        Integer widthRes = this.widthRes;
        int afterWidthRes = (afterTintColor + (widthRes != null ? widthRes.hashCode() : 0)) * 31;
        Integer heightRes = this.heightRes;
        int afterHeightRes = (afterWidthRes + (heightRes != null ? heightRes.hashCode() : 0)) * 31;
        Integer squareSizeRes = this.squareSizeRes;
        return afterHeightRes + (squareSizeRes != null ? squareSizeRes.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Prints each field as name=value in declaration order, and StringBuilder writes "null"
        // for unset ones. The no-argument instance therefore prints all fifteen as null.
        StringBuilder sb = new StringBuilder("VectorTextViewParams(drawableLeftRes=");
        sb.append(this.drawableLeftRes);
        sb.append(", drawableRightRes=");
        sb.append(this.drawableRightRes);
        sb.append(", drawableBottomRes=");
        sb.append(this.drawableBottomRes);
        sb.append(", drawableTopRes=");
        sb.append(this.drawableTopRes);
        sb.append(", drawableLeft=");
        sb.append(this.drawableLeft);
        sb.append(", drawableRight=");
        sb.append(this.drawableRight);
        sb.append(", drawableBottom=");
        sb.append(this.drawableBottom);
        sb.append(", drawableTop=");
        sb.append(this.drawableTop);
        sb.append(", compoundDrawablePadding=");
        sb.append(this.compoundDrawablePadding);
        sb.append(", iconSize=");
        sb.append(this.iconSize);
        sb.append(", compoundDrawablePaddingRes=");
        sb.append(this.compoundDrawablePaddingRes);
        sb.append(", tintColor=");
        sb.append(this.tintColor);
        sb.append(", widthRes=");
        sb.append(this.widthRes);
        sb.append(", heightRes=");
        sb.append(this.heightRes);
        sb.append(", squareSizeRes=");
        sb.append(this.squareSizeRes);
        sb.append(")");
        return sb.toString();
    }
}
