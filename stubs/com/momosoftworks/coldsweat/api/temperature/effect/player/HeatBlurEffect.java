// Stands in for Cold Sweat's heat blur effect.
package com.momosoftworks.coldsweat.api.temperature.effect.player;

import com.momosoftworks.coldsweat.api.temperature.effect.TempEffect;

public class HeatBlurEffect extends TempEffect
{
}
