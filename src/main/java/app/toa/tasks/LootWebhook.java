package app.toa.tasks;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.Collection;

import net.runelite.api.Player;
import net.runelite.client.game.ItemStack;
import net.unethicalite.client.Static;

/**
 * Posts the raid's loot report as JSON to the webhook address set by the system property toa.webhook
 * (else the environment variable TOA_WEBHOOK). Nothing is sent when neither is set.
 */
public class LootWebhook {
    public static void send(ItemStack keyItem, Collection<ItemStack> items, String raidLevel, boolean anonymize) {
        String address = System.getProperty("toa.webhook", System.getenv("TOA_WEBHOOK"));
        if (address == null || address.isEmpty()) {
            return;
        }

        PropertyBag report = new PropertyBag();
        report.put("raidLevel", raidLevel);
        if (keyItem != null) {
            report.put("keyItem", toBag(keyItem));
        }
        report.put("items", items.stream().map(LootWebhook::toBag).toArray());
        Player local = Static.getClient().getLocalPlayer();
        if (!anonymize && local != null) {
            report.put("player", local.getName());
        }

        try {
            HttpRequest request = HttpRequest.newBuilder(URI.create(address))
                    .timeout(Duration.ofSeconds(10))
                    .header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(report.toString()))
                    .build();
            HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.discarding());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static PropertyBag toBag(ItemStack item) {
        PropertyBag bag = new PropertyBag();
        bag.put("id", item.getId());
        bag.put("quantity", item.getQuantity());
        return bag;
    }
}
