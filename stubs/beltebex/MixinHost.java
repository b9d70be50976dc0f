// Stands in for Forge's Mixin service, and starts both jobs.
package beltebex;

import java.io.*;
import java.util.*;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.*;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.transformer.*;
import org.spongepowered.asm.service.*;

public class MixinHost extends MixinServiceAbstract implements IClassBytecodeProvider, IGlobalPropertyService
{
    private static IMixinTransformer transformer;

    private static final ClassLoader LOADER = new ClassLoader(MixinHost.class.getClassLoader())
    {
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException
        {
            // Only classes under com.momosoftworks. pass through the mixin transformer here;
            // Minecraft and Apoli classes come untransformed from the parent loader, whereas under
            // Forge's launcher game classes are also offered to transformers.
            if (!name.startsWith("com.momosoftworks.")) return super.loadClass(name, resolve);
            try
            {
                byte[] bytes = transformer.transformClassBytes(name, name, getResourceAsStream(name.replace('.', '/') + ".class").readAllBytes());
                return defineClass(name, bytes, 0, bytes.length);
            }
            catch (IOException e)
            {
                throw new ClassNotFoundException(name, e);
            }
        }
    };

    private final Map<IPropertyKey, Object> properties = new HashMap<>();

    public static LivingEntity player(double bodyTemperature, boolean withered)
    {
        LivingEntity player = new LivingEntity();
        player.bodyTemperature = bodyTemperature;
        if (withered) player.powers.add(new ResourceLocation("toomanyorigins", "cold_sweat_heat_immunity"));
        return player;
    }

    public static Object call(String coldSweatClass, String method, LivingEntity entity) throws Exception
    {
        if (transformer == null)
        {
            System.setProperty("mixin.service", MixinHost.class.getName());
            MixinBootstrap.init();
            Mixins.addConfiguration("beltebex.mixins.json");
            var gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        }
        Class<?> type = Class.forName("com.momosoftworks.coldsweat." + coldSweatClass, true, LOADER);
        return type.getMethod(method, LivingEntity.class).invoke(type.getConstructor().newInstance(), entity);
    }

    public static void main(String[] args) throws Exception
    {
        for (String bodyTemperature : args)
        {
            for (boolean withered : new boolean[] {true, false})
            {
                LivingEntity player = player(Double.parseDouble(bodyTemperature), withered);
                call("common.capability.temperature.AbstractTempCap", "tickHurting", player);
                System.out.println((withered ? "Withered" : "human") + " at " + bodyTemperature + ": health " + player.health
                        + ", heat blur " + call("api.temperature.effect.player.HeatBlurEffect", "getEffectFactor", player));
            }
        }
    }

    public void offer(IMixinInternal internal)
    {
        if (internal instanceof IMixinTransformerFactory factory) transformer = factory.createTransformer();
    }

    public String getName()
    {
        return "Beltebex";
    }

    public boolean isValid()
    {
        return true;
    }

    public IClassProvider getClassProvider()
    {
        return null;
    }

    public IClassBytecodeProvider getBytecodeProvider()
    {
        return this;
    }

    public ITransformerProvider getTransformerProvider()
    {
        return null;
    }

    public IClassTracker getClassTracker()
    {
        return null;
    }

    public IMixinAuditTrail getAuditTrail()
    {
        return null;
    }

    public Collection<String> getPlatformAgents()
    {
        return List.of();
    }

    public IContainerHandle getPrimaryContainer()
    {
        return new ContainerHandleVirtual(getName());
    }

    public InputStream getResourceAsStream(String name)
    {
        return LOADER.getResourceAsStream(name);
    }

    public ClassNode getClassNode(String name) throws IOException
    {
        return getClassNode(name, true);
    }

    /**
     * runTransformers is ignored: the node is always read from the class bytes as they sit on
     * disk, whereas true is meant to return the class after transformers have run.
     */
    public ClassNode getClassNode(String name, boolean runTransformers) throws IOException
    {
        ClassNode node = new ClassNode();
        new ClassReader(getResourceAsStream(name.replace('.', '/') + ".class")).accept(node, 0);
        return node;
    }

    public IPropertyKey resolveKey(String name)
    {
        return new IPropertyKey() { };
    }

    public <T> T getProperty(IPropertyKey key)
    {
        return (T) properties.get(key);
    }

    public void setProperty(IPropertyKey key, Object value)
    {
        properties.put(key, value);
    }

    public <T> T getProperty(IPropertyKey key, T defaultValue)
    {
        return (T) properties.getOrDefault(key, defaultValue);
    }

    public String getPropertyString(IPropertyKey key, String defaultValue)
    {
        return getProperty(key, defaultValue);
    }
}
