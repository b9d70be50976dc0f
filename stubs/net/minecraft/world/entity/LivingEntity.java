// Stands in for Minecraft's entity, with Cold Sweat's and Apoli's data.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class LivingEntity
{
    public int health = 20;
    public double bodyTemperature;
    public final Set<ResourceLocation> powers = new HashSet<>();
}
