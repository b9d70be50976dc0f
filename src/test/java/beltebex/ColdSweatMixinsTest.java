/*
 * Runs Cold Sweat's damage tick and heat blur factor through the mixin-transformed loader for
 * players with and without the heat immunity power. A withered player is expected to take no heat
 * damage and no heat blur, while a plain player, or a withered one in the cold, is not.
 */
package beltebex;

import static org.junit.Assert.assertEquals;

import net.minecraft.world.entity.LivingEntity;
import org.junit.Test;

public class ColdSweatMixinsTest
{
    private static int healthAfterTick(double bodyTemperature, boolean withered) throws Exception
    {
        LivingEntity player = MixinHost.player(bodyTemperature, withered);
        MixinHost.call("common.capability.temperature.AbstractTempCap", "tickHurting", player);
        return player.health;
    }

    @Test
    public void heatDamage() throws Exception
    {
        assertEquals(20, healthAfterTick(150, true));
        assertEquals(19, healthAfterTick(150, false));
        // At -150 the withered player still drops from 20 to 19, so only heat damage is expected
        // to be waived.
        assertEquals(19, healthAfterTick(-150, true));
    }

    @Test
    public void heatEffects() throws Exception
    {
        String heatBlur = "api.temperature.effect.player.HeatBlurEffect";
        assertEquals(0.0, MixinHost.call(heatBlur, "getEffectFactor", MixinHost.player(80, true)));
        assertEquals(0.8, MixinHost.call(heatBlur, "getEffectFactor", MixinHost.player(80, false)));
        // The base TempEffect still gives 80 / 100 = 0.8 for a withered player, so only
        // HeatBlurEffect's factor is expected to change.
        assertEquals(0.8, MixinHost.call("api.temperature.effect.TempEffect", "getEffectFactor", MixinHost.player(80, true)));
    }
}
