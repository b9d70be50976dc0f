// Stands in for Cold Sweat's temperature capability.
package com.momosoftworks.coldsweat.common.capability.temperature;

import net.minecraft.world.entity.LivingEntity;

public class AbstractTempCap
{
    public void tickHurting(LivingEntity entity)
    {
        if (Math.abs(entity.bodyTemperature) >= 100) entity.health--;
    }
}
