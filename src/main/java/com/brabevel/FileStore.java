package com.brabevel;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用私有目录下的日志文件：每行一条 JSON 日志.
 */
public class FileStore {

    public static synchronized void save(Context context, String name, LogBuffer<?> buffer) {
        try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), name), true)) {
            for (Object item : buffer.getItems()) {
                writer.write(JsonParser.toJson(item) + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static synchronized List<String> read(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        try {
            return file.exists() ? Files.readAllLines(file.toPath(), StandardCharsets.UTF_8) : new ArrayList<>();
        } catch (IOException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /** 删除已上传的前 count 条 */
    public static synchronized void remove(Context context, String name, int count) {
        List<String> lines = read(context, name);
        List<String> rest = lines.subList(Math.min(count, lines.size()), lines.size());
        try {
            Files.write(new File(context.getFilesDir(), name).toPath(), rest, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
