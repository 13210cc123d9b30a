// Stand-in for Minecraft's Player: the messages it was shown and the effects it wears.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Player extends Entity {
    public final List<Component> actionBar = new ArrayList<>();
    public final List<Component> chat = new ArrayList<>();
    public final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();

    protected Player(Level level) { super(new EntityType<Player>("minecraft", "player", null), level); }

    public void displayClientMessage(Component message, boolean overlay) { (overlay ? actionBar : chat).add(message); }
    public boolean hasEffect(Holder<MobEffect> effect) { return effects.containsKey(effect); }
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return effects.get(effect); }
    public boolean removeEffect(Holder<MobEffect> effect) { return effects.remove(effect) != null; }

    /**
     * Replaces any effect of the same kind outright and always returns true; Minecraft merges with
     * the existing one and can refuse.
     */
    public boolean addEffect(MobEffectInstance effect) {
        effects.put(effect.effect(), effect);
        return true;
    }
}
