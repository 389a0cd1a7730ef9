/*
 * Checks the builders that are used without an executer by recomputing their hmac through
 * gateway.hmacMd5 or opening their envelope with the gateway. It also checks how
 * ConfigurationUtils reads settings from the classpath file, from a source set in code and from a
 * folder watched by ConfigFileListener. Every configuration change is undone in a finally block
 * because the settings are shared by the other tests.
 */
package com.fenretix.sdk.customs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.ConfigFileListener;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.StandInTest;
import com.fenretix.sdk.customs.builder.OrderBuilder;
import com.fenretix.sdk.customs.builder.QueryBuilder;
import com.fenretix.sdk.customs.builder.RepeatDeclareBuilder;
import com.fenretix.sdk.entity.CustomsInfo;
import com.fenretix.sdk.entity.CustomsPayer;
import com.fenretix.sdk.foreignexchange.builder.TransferQueryBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.io.monitor.FileAlterationObserver;
import org.junit.Test;

/**
 * J18-J20: the signed requests that have no executer, and the configuration.
 */
public class RequestsAndConfigTest extends StandInTest {

    @Test
    public void customsRequestsAreSignedWithTheMerchantKey() throws Exception {
        OrderBuilder order = new OrderBuilder(MERCHANT).setPaySerialNumber("PS1").setNotifyUrl("http://127.0.0.1/n")
                .setPayer(new CustomsPayer().setPayerName("Zhang San").setIdNum("ID1").setPhoneNum("138"))
                .addCustomsInfo(new CustomsInfo().setCustomsChannel("HANGZHOU").setAmount(new BigDecimal("10.50"))
                        .setMerchantCommerceName("Acme").setMerchantCommerceCode("AC1"));
        JSONObject orderJson = order.build();
        assertEquals("HANGZHOU", orderJson.getJSONArray("customsInfos").getJSONObject(0).getString("customsChannel"));
        // The expected hmac covers the field values joined in this order: merchant id, pay serial
        // number, notify URL, payer name, id number, phone, customs channel, amount, commerce name
        // and commerce code. BigDecimal("10.50") keeps scale 2, so its text is "10.50", not
        // "10.5".
        assertEquals(gateway.hmacMd5("M100001PS1http://127.0.0.1/nZhang SanID1138HANGZHOU10.50AcmeAC1", MERCHANT),
                orderJson.getString("hmac"));

        JSONObject query = new QueryBuilder(MERCHANT).setPaySerialNumber("PS1").build();
        // The query signs just the merchant id and the serial: "M100001" + "PS1".
        assertEquals(gateway.hmacMd5("M100001PS1", MERCHANT), query.getString("hmac"));

        RepeatDeclareBuilder repeat = new RepeatDeclareBuilder(MERCHANT).addCustomsChannel("HANGZHOU").addCustomsChannel("NINGBO");
        repeat.setPaySerialNumber("PS1");
        // Channels follow the serial in the order they were added: "M100001" + "PS1" + "HANGZHOU"
        // + "NINGBO".
        assertEquals(gateway.hmacMd5("M100001PS1HANGZHOUNINGBO", MERCHANT), repeat.build().getString("hmac"));
    }

    @Test
    public void foreignExchangeTransferQueryIsSignedOrEncrypted() throws Exception {
        JSONObject plain = new TransferQueryBuilder(MERCHANT).setRequestId("R1").build();
        assertEquals(gateway.hmacMd5("M100001R1", MERCHANT), plain.getString("hmac"));
        // encryptBuild yields an envelope instead of a signed body, and gateway.open with "P2"
        // recovers the plain requestId from it.
        JSONObject envelope = new TransferQueryBuilder(MERCHANT).setRequestId("R1").encryptBuild();
        assertEquals("R1", gateway.open("P2", envelope).getString("requestId"));
    }

    @Test
    public void configurationFromTheDefaultFileACustomSourceAndAWatchedFolder() throws Exception {
        String standIn = ConfigurationUtils.getTransferOrderUrl();
        assertTrue(standIn.startsWith("http://127.0.0.1:"));

        PropertiesConfiguration custom = new PropertiesConfiguration();
        custom.setProperty("transfer.order.url", "http://127.0.0.1:1/custom");
        ConfigurationUtils.setConfigSource(custom);
        try {
            assertEquals("http://127.0.0.1:1/custom", ConfigurationUtils.getTransferOrderUrl());
        } finally {
            // Restores the default file as the source so later tests read the gateway URLs again.
            ConfigurationUtils.setConfigSource(new PropertiesConfiguration(ConfigurationUtils.CONFIG_FILE));
        }

        File folder = Files.createTempDirectory("fenretix-config").toFile();
        File file = new File(folder, ConfigurationUtils.CONFIG_FILE);
        write(file, "transfer.order.url=http://127.0.0.1:1/first\n");
        FileAlterationObserver observer = new FileAlterationObserver(folder);
        observer.addListener(new ConfigFileListener().init(folder.getPath()));
        // By the time the observer is initialised, the URL from the freshly written file is
        // already in effect.
        observer.initialize();
        try {
            assertEquals("http://127.0.0.1:1/first", ConfigurationUtils.getTransferOrderUrl());
            // The second URL is longer than the first, so the file's length changes too.
            // FileAlterationObserver compares length as well as modification time, so the change
            // is seen even if both writes share a timestamp.
            write(file, "transfer.order.url=http://127.0.0.1:1/reloaded/after/change\n");
            observer.checkAndNotify();
            assertEquals("http://127.0.0.1:1/reloaded/after/change", ConfigurationUtils.getTransferOrderUrl());
        } finally {
            observer.destroy();
            // Puts back the URL read at the start, because the listener replaced the shared
            // setting.
            ConfigurationUtils.setProperty("transfer.order.url", standIn);
        }
    }

    private static void write(File file, String text) throws Exception {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            writer.write(text);
        }
    }
}
