package com.ibm.itcins;

import com.ibm.itcins.example.ExampleInstaller;
import com.installshield.wizard.Wizard;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

/**
 * Runs the example installer as the README does: from its media folder, on a scratch host home
 * and install folder, keeping what it printed.
 */
public class ExampleRun {

    /**
     * Made absolute when the class loads, so it keeps pointing at the media folder after build
     * resets user.dir.
     */
    public static final File MEDIA = new File("example/media").getAbsoluteFile();

    public final File home;
    public final File installDir;
    public Wizard wizard;
    public int rc;
    public String output;

    public ExampleRun(File scratch) {
        home = new File(scratch, "home");
        installDir = new File(scratch, "inst");
    }

    /** Builds the example's wizard for the install folder and args, then runs it. */
    public ExampleRun run(String... args) throws Exception {
        // The args go to both build and run, and each prepends the install folder itself.
        return run(build(args), args);
    }

    /** Builds the example's wizard for the install folder and args, without running it. */
    public Wizard build(String... args) throws Exception {
        String[] all = withInstallDir(args);
        // Both properties are JVM-wide, are set before createWizard, and stay set for later runs
        // in the same JVM.
        System.setProperty("standin.home", home.getPath());
        System.setProperty("user.dir", MEDIA.getPath());
        wizard = ExampleInstaller.createWizard(all);
        return wizard;
    }

    /** Runs a wizard made by build, keeping its exit code and output. */
    public ExampleRun run(Wizard built, String... args) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush, so every println lands in the buffer before it is read.
        System.setOut(new PrintStream(buffer, true));
        try {
            rc = ExampleInstaller.run(built, withInstallDir(args));
        } finally {
            System.setOut(out);
            output = buffer.toString();
            out.print(output);
        }
        return this;
    }

    /** The text of a file under the install folder. */
    public String read(String relativePath) throws IOException {
        return new String(Files.readAllBytes(new File(installDir, relativePath).toPath()), "UTF-8");
    }

    private String[] withInstallDir(String[] args) {
        // Example: args {"-silent"} become {"-P", "product.installLocation=<installDir>",
        // "-silent"}; the install folder always comes first.
        String[] all = new String[args.length + 2];
        all[0] = "-P";
        all[1] = "product.installLocation=" + installDir.getPath();
        System.arraycopy(args, 0, all, 2, args.length);
        return all;
    }
}
