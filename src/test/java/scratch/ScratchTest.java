package scratch;

import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import stubserver.StubServer;

public class ScratchTest {
    @Test
    public void call() throws Exception {
        StubServer.startForApp();
        for (String body : System.getProperty("bodies", "cmd=load_task_list&callback=&user_id=u1").split(";")) {
            String[] hp = body.split("\\|");
            String url = hp.length > 1 ? hp[0] : "http://share.appserver.example/cmd.jsp";
            String form = hp.length > 1 ? hp[1] : hp[0];
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream o = c.getOutputStream()) { o.write(form.getBytes("UTF-8")); }
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            System.out.println("ANSWER " + c.getResponseCode() + " " + new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }
}
