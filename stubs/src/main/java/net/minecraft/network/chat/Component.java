// Stand-in for Minecraft's Component, shown through the lang file of the key's namespace.
package net.minecraft.network.chat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public record Component(String key, List<Object> args) {
    public static Component translatable(String key, Object... args) { return new Component(key, List.of(args)); }

    public String getString() {
        Object[] shown = args.stream().map(arg -> arg instanceof Component c ? c.getString() : arg).toArray();
        try (InputStream in = Component.class.getResourceAsStream("/assets/" + key.split("\\.")[1] + "/lang/en_us.json")) {
            String lang = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            Matcher entry = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*\"([^\"]*)\"").matcher(lang);
            return entry.find() ? String.format(entry.group(1), shown) : key;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
