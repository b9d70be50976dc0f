// Stands in for Cold Sweat's temperature lookup.
package com.momosoftworks.coldsweat.api.util;

import net.minecraft.world.entity.LivingEntity;

public class Temperature
{
    public enum Trait
    {
        BODY
    }

    /**
     * The trait is ignored here, unlike Cold Sweat, which reads the trait asked for.
     */
    public static double get(LivingEntity entity, Trait trait)
    {
        return entity.bodyTemperature;
    }
}
