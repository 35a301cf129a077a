/*
 * Adds a PrisaVia button to the video settings screen. The handler runs when init returns, so the
 * button is added after the screen's own widgets. A click opens PrisaViaConfigScreen with this
 * screen as its parent.
 */
package com.prisavia.mixin;

import com.prisavia.screen.PrisaViaConfigScreen;

import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_446;
import net.minecraft.class_4667;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_4667.class)
public abstract class VideoSettingsScreenMixin extends class_437 {

    protected VideoSettingsScreenMixin(class_2561 title) {
        super(title);
    }

    @Inject(method = "init", at = @At("RETURN"))
    private void prisavia$addButton(CallbackInfo ci) {
        // The mixin targets the shared options screen base; only the video settings screen gets the button
        if (!((Object) this instanceof class_446)) {
            return;
        }

        // The button is anchored to the right edge: x is width minus 104, so at width 854 the
        // 98-wide button spans 750 to 848 and leaves a 6-pixel margin.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("PrisaVia"), button -> {
            if (this.field_22787 != null) {
                this.field_22787.method_1507(new PrisaViaConfigScreen(this));
            }
        })
        .method_46434(this.field_22789 - 104, 6, 98, 20)
        .method_46431());
    }
}
