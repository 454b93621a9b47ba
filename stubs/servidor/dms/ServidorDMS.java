// Stand-in for the DMS web service that the app calls (see README). JDK only, on 127.0.0.1; start it by hand with
//   java stubs/servidor/dms/ServidorDMS.java 8080
// Users, passwords, branches, notifications and the newest build come from dados.properties beside this file, and
// every answer is computed from that data and the request.
package dms;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServidorDMS {
    private final HttpServer servidor;
    private final Properties dados;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final AtomicInteger sequenciaMonitorSql = new AtomicInteger();

    public ServidorDMS(int porta, Properties dados) throws IOException {
        this.dados = dados;
        servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
        servidor.createContext("/LinxDms/", this::atender);
        servidor.start();
    }

    public static void main(String[] args) throws IOException {
        ServidorDMS s = new ServidorDMS(Integer.parseInt(args[0]), carregar());
        System.out.println("DMS stand-in at http://127.0.0.1:" + s.porta());
    }

    /** The data file, read from the project's root folder. */
    public static Properties carregar() throws IOException {
        Properties p = new Properties();
        try (Reader r = Files.newBufferedReader(Paths.get("stubs/servidor/dms/dados.properties"))) {
            p.load(r);
        }
        return p;
    }

    public int porta() {
        return servidor.getAddress().getPort();
    }

    public void parar() {
        servidor.stop(0);
    }

    private void atender(HttpExchange troca) throws IOException {
        String caminho = troca.getRequestURI().getPath().substring("/LinxDms/".length());
        String corpo = new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> campos = campos(corpo);
        campos.putAll(campos(troca.getRequestURI().getRawQuery()));
        String autorizacao = troca.getRequestHeaders().getFirst("Authorization");
        boolean autorizado = autorizacao != null && tokens.contains(autorizacao.substring(autorizacao.indexOf(' ') + 1));
        int status = 200;
        String resposta;
        if (caminho.equals("login/efetuarLogin")) {
            resposta = login(campoJson(corpo, "login"), campoJson(corpo, "senha"));
        } else if (caminho.equals("login/buscaVersaoBd")) {
            resposta = "{\"versao\":" + texto(dados.getProperty("versao_bd")) + "}";
        } else if (caminho.equals("token")) {
            String[] usuario = usuario(campos.get("username"));
            if ("password".equals(campos.get("grant_type")) && usuario != null && usuario[0].equals(campos.get("password"))) {
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                resposta = "{\"access_token\":\"" + token + "\",\"token_type\":\"Bearer\",\"expires_token_in\":3600}";
            } else {
                status = 400;
                resposta = "{\"error\":\"invalid_grant\"}";
            }
        } else if (!autorizado && (caminho.startsWith("pps/") || caminho.equals("monitorsql"))) {
            status = 401;
            resposta = "{\"error\":\"invalid_token\"}";
        } else if (caminho.equals("pps/parametros")) {
            resposta = "{\"url_pps\":\"http://" + troca.getRequestHeaders().getFirst("Host") + "/LinxDms/pps\"}";
        } else if (caminho.equals("monitorsql")) {
            resposta = String.valueOf(sequenciaMonitorSql.incrementAndGet());
        } else if (caminho.equals("pps/notificacoes")) {
            resposta = notificacoes(campos.get("usuario"));
        } else if (caminho.startsWith("app/") && dados.getProperty(caminho.replace('/', '.')) != null) {
            resposta = "{\"versao\":" + texto(dados.getProperty(caminho.replace('/', '.'))) + "}";
        } else {
            status = 404;
            resposta = "{}";
        }
        byte[] bytes = resposta.getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        troca.sendResponseHeaders(status, bytes.length);
        try (OutputStream saida = troca.getResponseBody()) {
            saida.write(bytes);
        }
    }

    /** password, code and name of the login, or null. */
    private String[] usuario(String login) {
        String linha = login == null ? null : dados.getProperty(login);
        return linha == null ? null : linha.split("\\|");
    }

    private String login(String login, String senha) {
        String[] usuario = usuario(login);
        if (usuario == null || !usuario[0].equals(senha)) {
            return "{\"resposta\":{\"erro\":1,\"mensagens\":[\"Usuário ou senha inválidos.\"]}}";
        }
        if (dados.getProperty(login + ".alerta") != null) {
            return "{\"alerta\":" + texto(dados.getProperty(login + ".alerta")) + "}";
        }
        StringBuilder filiais = new StringBuilder();
        for (String filial : dados.getProperty(login + ".filiais").split(";")) {
            String[] f = filial.trim().split(",");
            boolean padrao = filiais.length() == 0;
            filiais.append(padrao ? "" : ",").append("{\"codigoEmpresa\":").append(texto(f[0]))
                    .append(",\"codigoRevenda\":").append(texto(f[1])).append(",\"codigoFilial\":").append(texto(f[2]))
                    .append(",\"nomeFilial\":").append(texto(f[3])).append(",\"bandeira\":").append(texto(f[4]))
                    .append(",\"padrao\":").append(padrao)
                    .append(",\"funcionalidades\":[").append(f[5].trim().replace(' ', ',')).append("]}");
        }
        String aviso = dados.getProperty("chave_expirando");
        return "{\"resposta\":{\"erro\":" + (aviso == null ? "0,\"mensagens\":[]" : "2031,\"mensagens\":[" + texto(aviso) + "]")
                + "},\"usuario\":{\"codigoUsuario\":" + texto(usuario[1]) + ",\"nomeUsuario\":" + texto(usuario[2])
                + "},\"filiais\":[" + filiais + "]}";
    }

    private String notificacoes(String codigoUsuario) {
        StringBuilder lista = new StringBuilder();
        for (String login : dados.stringPropertyNames()) {
            String[] usuario = usuario(login);
            if (usuario.length == 3 && usuario[1].equals(codigoUsuario) && dados.getProperty(login + ".notificacoes") != null) {
                String[] mensagens = dados.getProperty(login + ".notificacoes").split(";");
                for (int i = 0; i < mensagens.length; i++) {
                    lista.append(i == 0 ? "" : ",").append("{\"id\":").append(i + 1).append(",\"mensagem\":")
                            .append(texto(mensagens[i].trim())).append("}");
                }
            }
        }
        return "[" + lista + "]";
    }

    private static String texto(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** A string field of a flat JSON object. */
    private static String campoJson(String json, String nome) {
        Matcher m = Pattern.compile("\"" + nome + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1).replace("\\/", "/").replace("\\\"", "\"").replace("\\\\", "\\") : null;
    }

    /** The fields of a form body or a query. */
    private static Map<String, String> campos(String texto) {
        Map<String, String> campos = new HashMap<>();
        for (String par : texto == null ? new String[0] : texto.split("&")) {
            String[] p = par.split("=", 2);
            if (p.length == 2) {
                campos.put(URLDecoder.decode(p[0], StandardCharsets.UTF_8), URLDecoder.decode(p[1], StandardCharsets.UTF_8));
            }
        }
        return campos;
    }
}
