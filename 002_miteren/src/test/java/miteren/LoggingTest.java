package miteren;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringWriter;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.WriterAppender;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.layout.PatternLayout;
import org.junit.After;
import org.junit.Test;

/** The logging front end (AsmUtil.log*), its level filter and both sinks. */
public class LoggingTest {
	private final PrintStream out = System.out, err = System.err;
	private final LogSink sink = Logging.logger;
	private final Component core = new LogChannel("Core");

	@After
	public void restore() {
		System.setOut(out);
		System.setErr(err);
		Logging.logger = sink;
	}

	@Test
	public void splitSinkFiltersAndFormats() {
		ByteArrayOutputStream stdout = new ByteArrayOutputStream(), stderr = new ByteArrayOutputStream();
		System.setOut(new PrintStream(stdout, true));
		System.setErr(new PrintStream(stderr, true));
		AsmUtil.log(core, "started 100%");
		AsmUtil.logWarn(Logging.MOD, "careful");
		AsmUtil.logError(core, "failed %d times", 3);
		AsmUtil.logError(core, "broken", new IllegalStateException("boom"));
		Logging.logger = new SplitStreamLogger(LogLevel.WARN, LogLevel.WARN);
		AsmUtil.logInfo(core, "dropped below WARN");
		AsmUtil.warn(Logging.gl, "unknown VBO: %d", new Object[] {5});
		String o = stdout.toString(), e = stderr.toString();
		String n = System.lineSeparator();
		assertTrue(o, o.matches("\\[\\d\\d:\\d\\d:\\d\\d\\] \\[INFO\\] \\[Core\\]: started 100%" + n
				+ "\\[\\d\\d:\\d\\d:\\d\\d\\] \\[WARN\\] \\[Log\\]: careful" + n));
		assertTrue(e, e.matches("(?s)\\[[\\d:]{8}\\] \\[ERROR\\] \\[Core\\]: failed 3 times" + n
				+ "\\[[\\d:]{8}\\] \\[ERROR\\] \\[Core\\]: broken" + n + n + "java.lang.IllegalStateException: boom" + n
				+ "\\s+at miteren.LoggingTest.*\\[[\\d:]{8}\\] \\[WARN\\] \\[LWJGL\\]: unknown VBO: 5" + n));
	}

	@Test(expected = IllegalArgumentException.class)
	public void stderrLevelBelowStdoutIsRefused() {
		new SplitStreamLogger(LogLevel.ERROR, LogLevel.INFO);
	}

	@Test
	public void log4jSinkUsesTheComponentAsMarker() {
		LoggerContext context = (LoggerContext) LogManager.getContext(false);
		Configuration config = context.getConfiguration();
		StringWriter written = new StringWriter();
		WriterAppender appender = WriterAppender.createAppender(
				PatternLayout.newBuilder().withPattern("%level %marker %msg %ex{1}|").build(), null, written, "test", false, true);
		appender.start();
		LoggerConfig logger = new LoggerConfig("Miteren", Level.ALL, false);
		logger.addAppender(appender, Level.ALL, null);
		config.addLogger("Miteren", logger);
		context.updateLoggers();
		Logging.logger = new Log4jLogger();
		AsmUtil.logWarning(core, "leaked %s", "buffer");
		AsmUtil.logError(core, "failed", new RuntimeException("boom"));
		String text = written.toString();
		assertTrue(text, text.startsWith("WARN Core leaked buffer |ERROR Core failed java.lang.RuntimeException: boom"));
	}
}
