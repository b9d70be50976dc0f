// Stands in for Apoli's power container.
package io.github.edwinmindcraft.apoli.api.component;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public interface IPowerContainer
{
    static Optional<Container> get(LivingEntity entity)
    {
        return Optional.of(new Container(entity));
    }

    record Container(LivingEntity entity)
    {
        public boolean hasPower(ResourceLocation power)
        {
            return entity.powers.contains(power);
        }
    }
}
