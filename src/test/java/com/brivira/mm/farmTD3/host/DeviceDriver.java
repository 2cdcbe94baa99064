package com.brivira.mm.farmTD3.host;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Optional;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: runs the launcher activity under Robolectric as a device would and acts
 * on it by commands, one a line, from the file given as argument or from standard input:
 * click ID | touch X Y | hold X Y MS | await ID MS (until that view shows) | type ID TEXT | back | wait MS | shot FILE.png |
 * views | operator CODE|none (the SIM) | network on|off | restart (the app's process ends, the launcher starts again) |
 * dialog positive|negative|neutral (a button of the top alert dialog).
 * Lines starting with # are skipped. The activities started and the latest toast are printed after each command; a click on a view
 * that is not shown is reported and skipped.
 */
public class DeviceDriver {
	public static void main(String[] args) {
		// A system property, as the session runs in Robolectric's own class loader.
		if (args.length > 0)
			System.setProperty("driver.script", args[0]);
		Result result = new JUnitCore().run(Session.class);
		result.getFailures().forEach(f -> System.err.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Session {
		@Test
		public void run() throws Exception {
			Device device = new Device();
			device.launch();
			String script = System.getProperty("driver.script");
			BlockingQueue<Optional<String>> typed = new LinkedBlockingQueue<>();
			if (script == null) {
				// Standard input is read by a thread of its own, so that the looper runs while a line is awaited.
				Thread reader = new Thread(() -> {
					try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
						for (String line; (line = in.readLine()) != null;)
							typed.add(Optional.of(line));
					} catch (IOException e) {
						e.printStackTrace();
					}
					typed.add(Optional.empty());
				});
				reader.setDaemon(true);
				reader.start();
			}
			try (BufferedReader lines = script != null ? new BufferedReader(new FileReader(script)) : null) {
				String line;
				int seen = device.started.size();
				while ((line = lines != null ? lines.readLine() : next(device, typed)) != null && !device.finished()) {
					line = line.trim();
					if (line.isEmpty() || line.startsWith("#"))
						continue;
					System.out.println("> " + line);
					String[] w = line.split("\\s+", 3);
					switch (w[0]) {
					case "click":
						// A view that is not shown (a dialog that did not come) is reported, and the run goes on.
						try {
							device.click(w[1]);
						} catch (IllegalArgumentException e) {
							System.out.println(e.getMessage());
						}
						break;
					case "touch": device.touch(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
					case "await": System.out.println((device.await(w[1], Long.parseLong(w[2])) ? "shown: " : "not shown: ") + w[1]); break;
					case "hold": String[] h = line.split("\\s+"); device.hold(Float.parseFloat(h[1]), Float.parseFloat(h[2]), Long.parseLong(h[3])); break;
					case "type": device.type(w[1], w.length > 2 ? w[2] : ""); break;
					case "back": device.back(); break;
					case "wait": device.waitFor(Long.parseLong(w[1])); break;
					case "shot": device.shot(w[1]); break;
					case "views": device.views(System.out); break;
					case "operator": device.operator(w[1].equals("none") ? null : w[1]); break;
					case "network": device.network(w[1].equals("on")); break;
					case "restart": device.restart(); break;
					case "dialog": device.dialogButton(w[1], System.out); break;
					default: System.out.println("unknown command: " + w[0]);
					}
					for (String name : device.started.subList(seen, device.started.size()))
						System.out.println("started: " + name);
					seen = device.started.size();
					String toast = device.toast();
					if (toast != null)
						System.out.println("toast: " + toast);
				}
			}
			System.out.println(device.finished() ? "the app has finished" : "top: " + device.top().getClass().getSimpleName());
		}

		/** The next typed line, or null at the end of input; time passes meanwhile, as during wait. */
		private static String next(Device device, BlockingQueue<Optional<String>> typed) {
			Optional<String> line;
			while ((line = typed.poll()) == null && !device.finished())
				device.waitFor(20);
			return line == null ? null : line.orElse(null);
		}
	}
}
